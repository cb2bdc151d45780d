/*
 * Wraps the single token string returned by the server.
 */
package gzjz.org.cardSystem.entity;

import java.io.Serializable;

/**
 * 接口Token
 */
public class Authentication implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}

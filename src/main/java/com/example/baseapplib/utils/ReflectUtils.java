package com.example.baseapplib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtils {
	/** * 通过反射, 获得Class定义中声明的父类的泛型参数的类型. * 如无法找到, 返回Object.class. * eg. * public UserDao extends HibernateDao<User,Long> * * @param clazz clazz The class to introspect * @param index the Index of the generic ddeclaration,start from 0. * @return the index generic declaration, or Object.class if cannot be determined */
	@SuppressWarnings("unchecked")
	public static Class<Object> getSuperClassGenricType(@SuppressWarnings("rawtypes") final Class clazz, final int index) { Type genType = clazz.getGenericSuperclass();
			if (!(genType instanceof ParameterizedType)) {
			return Object.class; }
			Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
			if (index >= params.length || index < 0) { return Object.class; }
	// Type arguments that are not plain classes also yield Object.class, e.g. List<User> in
	// HibernateDao<List<User>,Long>.
	if (!(params[index] instanceof Class)) { return Object.class; }
			return (Class<Object>) params[index]; }
	
	 /** 
     * 生成对应class的 ParameterizedType对象 
     */  
    @SuppressWarnings({"rawtypes","unchecked"})
	public static ParameterizedType type(final Class raw,final Type... args)  
    {  
        // Lets Gson parse generic wrappers: type(JsonBean.class, User.class) stands for
        // JsonBean<User>. The args array is returned as is, not copied, and the owner is always
        // null.
        return new ParameterizedType()  
        {  
            @Override  
            public Type getRawType()  
            {  
                return raw;  
            }  
              
            @Override  
            public Type[] getActualTypeArguments()  
            {  
                return args;  
            }  
              
            @Override  
            public Type getOwnerType()  
            {  
                return null;  
            }  
        };  
    }  
	
}

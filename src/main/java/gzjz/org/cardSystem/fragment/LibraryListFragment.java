/*
 * Lists Library items by plugging into BaseListFragment. requestParams builds the request through
 * HttpConfig with the stored token, getType names Library as the element class, and initAdapter
 * wraps the base class's list in a LibraryAdapter. Search is switched off, and a fixed header
 * layout sits above the rows.
 */
package gzjz.org.cardSystem.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.example.baseapplib.fragment.BaseListFragment;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.adapter.LibraryAdapter;
import gzjz.org.cardSystem.entity.Library;
import gzjz.org.cardSystem.http.HttpConfig;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.util.Map;

public class LibraryListFragment extends BaseListFragment<Library> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base class's setup for this callback runs first, and the search switch and header
        // are applied after it.
        super.onActivityCreated(savedInstanceState);
        setSearchEnabled(false);
        getListView().addHeaderView(getLayoutInflater(savedInstanceState).inflate(R.layout.library_add_layouy, null));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public Map<String, Object> requestParams() {
        return HttpConfig.instance.getLibrary(ConfigParam.getToken(getActivity()));
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new LibraryAdapter(getActivity(), getList());
    }

    @Override
    protected Class<Library> getType() {
        return Library.class;
    }
}

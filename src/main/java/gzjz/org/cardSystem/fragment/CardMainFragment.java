/*
 * Builds the card home screen. It inflates the card layout, fills the advertising AdView with a
 * one-item banner, and loads four bundled asset images into the injected ImageViews through
 * Universal Image Loader. Only the image with id two reacts to taps, opening
 * TeacherConsumeListActivity with a title extra.
 */
package gzjz.org.cardSystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.baseapplib.bean.AdEntity;
import com.example.baseapplib.fragment.BaseFragment;
import com.example.baseapplib.widget.AdView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.activity.TeacherConsumeListActivity;

import java.util.ArrayList;

public class CardMainFragment extends BaseFragment {
    /**
     * These four injected views are dereferenced by the displayImage calls in onCreateView, so
     * injection must already have filled them by then.
     */
    @ViewInject(R.id.two)
    private ImageView two;

    @ViewInject(R.id.one)
    private ImageView one;

    @ViewInject(R.id.three)
    private ImageView three;

    @ViewInject(R.id.fore)
    private ImageView fore;

    /**
     * The shared Universal Image Loader singleton must be initialised with a configuration before
     * displayImage runs.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private AdView advertising;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating first is required: advertising() finds its view through findViewById, and the
        // method returns contentView, and both depend on this layout.
        inflate(R.layout.card);

        advertising();

        imageLoader.displayImage("assets://1.png",two);
        imageLoader.displayImage("assets://2.png", one);
        imageLoader.displayImage("assets://3.png", three);
        imageLoader.displayImage("assets://4.png", fore);

        return contentView;
    }

    @OnClick({R.id.two})
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), TeacherConsumeListActivity.class).putExtra("title","我的消费"));
    }

    private void advertising(){
        advertising = (AdView)findViewById(R.id.advertising);
        // A single entry is built with the asset 5.png as its picture, and notifyDataSetChanged
        // hands the whole list to the AdView.
        ArrayList<AdEntity> ads = new ArrayList<>();
        ads.add(new AdEntity("校园风采", "", "assets://5.png", "", "1"));
        advertising.notifyDataSetChanged(ads);
        advertising.setOnAdvertisingItemClick(new AdView.OnAdvertisingItemClick() {
            @Override
            public void onItemClick(AdEntity advertising) {

            }
        });
    }
}

/*
 * Shows one page of images in a RecyclerView inside a fragment. newInstance packs the image list
 * and a title into the argument bundle, onCreate copies them into fields, and onCreateView uses
 * the title to choose either a vertical category list or a two-column image grid. setImgList can
 * later replace the grid's data, but it only reaches the screen once onCreateView has created the
 * grid adapter.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dk.frame.utils.DensityUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.function.adapter.ImgAdapter;
import com.calvenor.merchant.function.adapter.PhotoTypeAdapter;
import com.calvenor.merchant.function.bean.ImgListBase;
import com.calvenor.merchant.weight.DividerItemDecoration;
import com.calvenor.merchant.weight.SpaceItemDecoration;

import java.io.Serializable;
import java.util.List;

/**
 * 每个Fragment的内容页
 */
public class PagerFramgent extends Fragment {

	String logTag = null;
	//设置要展示的图片（列表）
	private List<ImgListBase.Img> imgList;
	private String title;

	ImgAdapter photoGridAdapter;
	PhotoTypeAdapter imgListAdapter;
	private ImgListBase imgListBase;

	// 初始化Fragment并设置要展示的数据
	public static PagerFramgent newInstance(List<ImgListBase.Img> imgList, String title) {
		PagerFramgent fragment = new PagerFramgent();
		Bundle bundle = new Bundle();
		// The cast means the list passed in must be a Serializable implementation, otherwise it
		// throws ClassCastException.
		bundle.putSerializable("imgList", (Serializable)imgList);
		bundle.putString("title",title);
		fragment.setArguments(bundle);
		return fragment;
	}
	//改变图片列表后，刷新网格适配器
	public void setImgList(List<ImgListBase.Img> imgList) {
		this.imgList = imgList;
		// The adapter is null before onCreateView runs, or when the title chose the category list,
		// so only the field is stored and a later onCreateView builds the grid from it.
		if(photoGridAdapter != null) {
			photoGridAdapter.setImages(imgList);
			photoGridAdapter.notifyDataSetChanged();
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        imgList = (List<ImgListBase.Img>) (getArguments().getSerializable("imgList"));
        title = getArguments().getString("title");
        // Read under its own key and used only by the category-list branch below.
        imgListBase = (ImgListBase) getArguments().getSerializable("imgListBase");
        logTag = this.getClass().getSimpleName();
        Log.e(logTag, "onCreate");
    }

	// inflate出布局，并初始化要展现的图片列表
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {      
        View view = inflater.inflate(R.layout.photo_graphs_view, container, false);

        RecyclerView recy = (RecyclerView) view.findViewById(R.id.recy) ;

        // 标题为“全部123”时按分类列表展示，其余按图片网格展示
        if(title.equals("\u5168\u90e8123") ){

            imgListAdapter =new PhotoTypeAdapter(getActivity(),  imgListBase);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) ;
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Here the spacing is a raw 16 pixels, while the grid branch first converts 8 dp to
            // pixels.
            recy.addItemDecoration(new SpaceItemDecoration(16, 0) );

            recy.setLayoutManager(layoutManager);

            recy.setAdapter(imgListAdapter);
        }else {
            //创建两列的网格布局
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            // GridLayoutManager extends LinearLayoutManager, so the LinearLayoutManager
            // orientation constant applies.
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recy.setLayoutManager(layoutManager);

            // The divider size is 28 dp converted to pixels, e.g. 56 px on a screen of density 2.
            recy.addItemDecoration(new DividerItemDecoration(
                    getActivity(), 0, DensityUtils.dip2px(getActivity(), 28.0F), getResources().getColor(R.color.life_them_b1_col)));

            recy.addItemDecoration(
                    new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 8.0F), 0));


            //设置适配器
            photoGridAdapter = new ImgAdapter(getActivity(), imgList, 1);
            recy.setAdapter(photoGridAdapter);

        }

        Log.e(logTag, "onCreateView");
        return view;
    }
}

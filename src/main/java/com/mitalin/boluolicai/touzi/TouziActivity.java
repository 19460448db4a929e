/*
 * Builds the investment home screen: it fills two product lists, an advertising banner and a
 * scrolling notice line from JSON requests, and opens other screens on clicks. onCreate injects
 * views, creates the empty lists, requests banner and notice data, then calls onResume. onResume
 * re-requests the top-products list and the newcomer-products list, and reads the "newer"
 * preference to show or hide the newcomer list. Every response is a JSON object whose "content"
 * array fastjson parses into bean lists, which back the adapters, the banner fragment and the
 * notice text. A Handler-posted Runnable shows the next notice title every 5 seconds until
 * onDestroy removes it.
 */
package com.mitalin.boluolicai.touzi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.adapter.TouziAdapter;
import com.mitalin.boluolicai.touzi.adapter.TouziXinshouAdapter;
import com.mitalin.boluolicai.touzi.bean.BannerData;
import com.mitalin.boluolicai.touzi.bean.Gonggao1VerticalData;
import com.mitalin.boluolicai.touzi.bean.TouZiData;
import com.mitalin.boluolicai.touzi.bean.TouziXinshouData;
import com.mitalin.boluolicai.view.MyListview;
import com.mitalin.boluolicai.view.VerticalScrollTextView;
import com.mitalin.buluolicai.utils.BannerViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TouziActivity extends FragmentActivity{
	
	/**
	 * 公告
	 */
	@ViewInject(R.id.tvGonggao)
	private VerticalScrollTextView scrollTextView;

	// 异步处理对象
	private Handler handler = new Handler();
	// 公告滚动的计数
	private int sCount = 0;
	
	/**
	 * 广告轮播
	 */
	
	private  BannerViewPagerFragment bannerViewPagerFragment;
	
	
	/**
	 * One HttpUtils instance sends all four POST requests; it is created in onCreate before
	 * downJson runs.
	 */
	private HttpUtils httpUtils;
	
	/**
	 * Filled once by the notice request; the Runnable picks titles from it with sCount modulo its
	 * size.
	 */
	private List<Gonggao1VerticalData> verticalDatas;
	
	/**
	 * Appended to by the banner callback; its first and last items are also read to build the
	 * wrap-around image views.
	 */
	private List<BannerData> bannerDatas;
	
	/**
	 * Holds two more views than bannerDatas, one duplicate at each end, in the order given by the
	 * comment in downJson.
	 */
	private List<ImageView>views;
	
	/**
	 * 散标
	 */
	private List<TouZiData>noXinshouDatas;
	
	/**
	 * Row positions index straight into noXinshouDatas, because each adapter is built from that
	 * same list.
	 */
	@ViewInject(R.id.lvTouzi_noXinshou)
	private MyListview lvTouzi_noXinshou;
	/**
	 * 新手标
	 */
	@ViewInject(R.id.lvTouzi_xinshou)
	private MyListview lvTouzi_xinshou;
	
	/**
	 * Row positions of lvTouzi_xinshou index into this list, which is cleared and refilled on each
	 * resume.
	 */
	private List<TouziXinshouData>xinshouDatas;
	
	/**
	 * Holds the "newer" preference as the text "true" or "false", or null if it was never saved.
	 */
	private String newer;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi);
		// Must follow setContentView, since injection looks up the annotated ids in the inflated
		// layout.
		ViewUtils.inject(this);
		
		httpUtils = new HttpUtils();
		xinshouDatas = new ArrayList<TouziXinshouData>();
		noXinshouDatas = new ArrayList<TouZiData>();
		verticalDatas = new ArrayList<Gonggao1VerticalData>();
		bannerDatas = new ArrayList<BannerData>();
		views = new ArrayList<ImageView>();
		//去掉分割线和点击背景
		lvTouzi_noXinshou.setDividerHeight(0);
		lvTouzi_noXinshou.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lvTouzi_noXinshou.setFocusable(false);
		lvTouzi_xinshou.setDividerHeight(0);
		lvTouzi_xinshou.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lvTouzi_xinshou.setFocusable(false);
		
		// Banner and notice data are requested only here; the direct onResume call starts the
		// product requests and applies the newcomer flag during creation.
		downJson();
		onResume();
		//广告图片缓存
		configImageLoader();
		
		
		
		
	}
	private void getUserInFo() {
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo",
				MODE_PRIVATE);
	     newer = sharedPreferences.getString("newer", null);
	    // A null or unrecognised value leaves the newcomer list at whatever visibility it already
	    // has.
	    if (newer!=null) {
		       if(newer.equals("false")){
		    	   lvTouzi_xinshou.setVisibility(View.VISIBLE);
		       }else if(newer.equals("true")){
		    	   lvTouzi_xinshou.setVisibility(View.GONE);
		       }
		}
	}
	
	/**
	 * 新手item点击事件
	 */
	@OnItemClick(R.id.lvTouzi_xinshou)
	public void xinshouItem(AdapterView<?> parent, View view, int position,
			long id) {
		TouziXinshouData touziData = xinshouDatas.get(position);
		Intent intent = new Intent(this, XinshouWebViewActivity.class);
		// Passes the row's URL, id, status, term, name and rate to the newcomer web page; the rate
		// goes as a string through String.valueOf.
		intent.putExtra("webUrl", touziData.getBase_url());
		intent.putExtra("chanPinId", touziData.getId());
		intent.putExtra("product_status", touziData.getProduct_status());
		intent.putExtra("time_limit", touziData.getTime_limit());
		intent.putExtra("product_name", touziData.getProduct_name());
		intent.putExtra("rate", String.valueOf(touziData.getRate()));
		startActivity(intent);
		
	}
	
	
	
	/**
	 * 非新手item点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.lvTouzi_noXinshou)
	public void noXinshouItem(AdapterView<?> parent, View view, int position,
			long id) {
		TouZiData touzi = noXinshouDatas.get(position);
		Intent intent = new Intent(this, ChanpindetailsActivity.class);
		intent.putExtra("chanPinId", touzi.getId());
		startActivity(intent);
	}
	
	@OnClick(R.id.llGonggao)
		public void openGonggao(View view) {
			startActivity(new Intent(this, GonggaoActivity.class));
		}
	@OnClick(R.id.scrollview)
		public void openChanpin1(View view) {
			startActivity(new Intent(this, Chanpin1Activity.class));
		}
	@OnClick(R.id.scrollview1)
		public void openChanpin2(View view) {
			startActivity(new Intent(this, Chanpin2Activity.class));
		}
	@OnClick(R.id.scrollview2)
		public void openChanpin3(View view) {
			startActivity(new Intent(this, Chanpin3Activity.class));
		}
	@OnClick(R.id.ll_meitibaodao)
		public void openMeitibaodao(View view) {
			startActivity(new Intent(this, MeitibaodaoActivity.class));
		}
	@OnClick(R.id.ll_saftline)
		public void openSafety(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("webUrl", "https://m.finance.example/home/safe");
		startActivity(intent);
		}
	@OnClick(R.id.ll_bangzhu)
		public void openHelp(View view) {
			startActivity(new Intent(this, HelpActivity.class));
		}
	private BannerViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new BannerViewPagerFragment.ImageCycleViewListener() {
		@Override
		public void onImageClick(BannerData info, int position, View imageView) {
			// The listener is only registered in the banner callback, after setCycle(true), so the
			// fragment field is already assigned when a click arrives.
			if(bannerViewPagerFragment.isCycle()) {
				Intent intent = new Intent(TouziActivity.this, WebViewActivity.class);
				intent.putExtra("webUrl", info.getUrl());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Sends two independent requests whose callbacks run in either order. Each callback parses
	 * first, then clears and refills its list and sets a new adapter. Repeated resumes therefore
	 * replace the rows instead of adding to them, and a response that fails to parse leaves the
	 * previous rows in place.
	 */
	private void downJsonShuaxin() {
		
		//散标内容
		httpUtils.send(HttpMethod.POST, "https://api.finance.example/v1/product/top/ten", new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							JSONArray array = json.getJSONArray("content");
							// Goes through org.json to take out the "content" array, then has
							// fastjson map its text to beans; a missing "content" key throws and
							// is caught below.
							List<TouZiData> list = JSON.parseArray(array.toString(), TouZiData.class);
							noXinshouDatas.clear();
							noXinshouDatas.addAll(list);
							lvTouzi_noXinshou.setAdapter(new TouziAdapter(
									noXinshouDatas, getApplicationContext()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					Log.i("info", "error code:"+ error.getExceptionCode());
					}
					
				});
		//新手标的内容
		httpUtils.send(HttpMethod.POST, "https://api.finance.example/v1/product/new", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONArray array = json.getJSONArray("content");
					// The newcomer response is handled the same way as the top-products one but
					// mapped to TouziXinshouData.
					List<TouziXinshouData> list = JSON.parseArray(array.toString(),TouziXinshouData.class);
					xinshouDatas.clear();
					xinshouDatas.addAll(list);
					lvTouzi_xinshou.setAdapter(new TouziXinshouAdapter(xinshouDatas, getApplicationContext()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("info", "error code:"+error.getExceptionCode());
			}
			
			
		});
	}
	/**
	 * Requests the banner and notice data. Both callbacks append to their lists without clearing
	 * them, so this method is meant to run only once per activity.
	 */
	private void downJson() {
		
		//广告轮播
		httpUtils.send(HttpMethod.POST, "https://api.finance.example/v1/banner/url", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONArray array = json.getJSONArray("content");
					
					List<BannerData> list = JSON.parseArray(array.toString(), BannerData.class);
					// With an empty "content" array, bannerDatas.get(size-1) below throws
					// IndexOutOfBoundsException; the catch logs it and the fragment is never
					// configured.
					bannerDatas.addAll(list);
					// The fragment is declared in the layout, so it is found by id and not created
					// here.
					bannerViewPagerFragment = (BannerViewPagerFragment) getSupportFragmentManager()
							.findFragmentById(R.id.fragment_cycle_viewpager_content);
					// Views are laid out as last banner, every banner in order, then first banner.
					// For 3 banners that gives [b2, b0, b1, b2, b0], 5 views for 3 data items.
					views.add(BannerViewFactory.getImageView(TouziActivity.this, bannerDatas.get(bannerDatas.size()-1).getImg()));
					for (int i = 0; i < bannerDatas.size(); i++) {
						views.add(BannerViewFactory.getImageView(TouziActivity.this, bannerDatas.get(i).getImg()));
					}
					views.add(BannerViewFactory.getImageView(TouziActivity.this, bannerDatas.get(0).getImg()));
		//		    	 设置属性——图片轮播时是否循环播放
				    	 bannerViewPagerFragment.setCycle(true);
		//		    	 设置轮播的图片、数据源和点击监听
				    	 bannerViewPagerFragment.setData(views, bannerDatas, mAdCycleViewListener);
     			//		 设置属性——是否自动播放图片
						 bannerViewPagerFragment.setWheel(true);
					     // The auto-play interval value is set after setWheel(true) has turned
					     // automatic paging on.
					     bannerViewPagerFragment.setTime(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("info", "error code:"+error.getExceptionCode());
			}
			
		});
		
//公告
		httpUtils.send(HttpMethod.POST, "https://api.finance.example/v1/news/notice/all", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONArray array = json.getJSONArray("content");
					// Parses the notice array; the first title appears immediately and the
					// scrolling starts 5 seconds later.
					List<Gonggao1VerticalData> list = JSON.parseArray(array.toString(), Gonggao1VerticalData.class);
					verticalDatas.addAll(list);
					initVerticalScrollTextView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("info", "error code:"+error.getExceptionCode());
			}
			
		});
	}

    /**
     * 滚动文本的初始化
     */
    private void initVerticalScrollTextView() {
	// 延迟启动滚动
    sCount = verticalDatas.size();
    // sCount starts at the list size so that sCount % size lines up with index 0. With 3 notices
    // the first title shown is index 0, then the Runnable moves sCount to 4, 5 and 6, giving
    // indexes 1, 2 and 0.
    scrollTextView.setText(verticalDatas.get(0).getTitle());
	// An empty notice list throws at get(0) just above, so no scrolling is posted and the catch in
	// the notice callback logs it.
	handler.postDelayed(runnable, 5000);

    }

    // 公告滚动的任务
    Runnable runnable = new Runnable() {

	// Advances the scroll view, then shows the title at the next index. It reposts itself only
	// while there is more than one notice.
	@Override
	public void run() {

	    // 执行滚动处理
	    scrollTextView.next();
	    // 切换到下一条公告
	    sCount++;

	    // 计数达到上限时重置
	    if (sCount >= Integer.MAX_VALUE) {
		// Resetting to the list size, not to 0, keeps the modulo sequence aligned: size % size is
		// 0.
		sCount = verticalDatas.size();
	    }
	    // An empty list shows a short network-error toast instead of indexing.
	    if(verticalDatas.size()!=0)
	    scrollTextView.setText(verticalDatas.get(sCount
		    % verticalDatas.size()).getTitle());
	    else Toast.makeText(TouziActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
	    // 多于一条时 延迟5秒再次触发
	    if(verticalDatas.size()>1){
	    	// With exactly one notice the cycle stops after this run, and that single title stays
	    	// on screen.
	    	handler.postDelayed(this, 5000);
	    }
	}
    };
    /**
     * 图片缓存技术的设置
     */
	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 创建配置过得DisplayImageOption对象

		// Memory caching keeps one size per image, and the newest requests load first (LIFO). Disc
		// cache files are named by an MD5 hash, and loader threads run two levels below normal
		// priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		this).defaultDisplayImageOptions(options)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes both product lists on every resume, so they reflect changes made on screens
		// started from here.
		downJsonShuaxin();
		// Re-reads the newcomer flag on every resume, so a value saved elsewhere is applied when
		// the user returns.
		getUserInFo();
	}

	/**
	 * The notice scroll posts itself again every 5 seconds; it ends with the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending post of the notice Runnable, so it no longer runs against this
		// destroyed activity's views.
		handler.removeCallbacks(runnable);
	}
	
}

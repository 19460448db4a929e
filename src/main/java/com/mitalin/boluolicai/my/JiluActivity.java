/*
 * Shows four record lists in a swipeable pager with a matching radio-group tab bar. onCreate
 * injects the views, may make the status bar translucent, builds the pager from four fragments and
 * then links the radio group to it. Page changes check the matching button, and button checks move
 * the pager. The page comparison in onCheckedChanged stops the two listeners from feeding each
 * other. fanhui leaves the screen by injecting a back key press.
 */
package com.mitalin.boluolicai.my;

import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *投资记录
 */
public class JiluActivity extends FragmentActivity {
	private JiluFragment jiluAllFragment;
	private TixianFragment tiXianFragment;
	private List<Fragment> jiluFragments;
	private MintXiTouzIFragment touzIFragment ;
	private ZijinFragment zijinFragment ;
	/**
	 * Starts at 0 to match setCurrentItem(0); onPageSelected updates it.
	 */
	private int currentIndex=0;
	@ViewInject(R.id.vpJilu)
	private ViewPager vpJilu;
	@ViewInject(R.id.rgJilu)
	private RadioGroup rgJilu ;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_jilu);
		ViewUtils.inject(this);
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
    		// On KitKat and later the status bar becomes translucent, and statusBarview is shown
    		// so the content sits below it.
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
			statusBarview.setVisibility(View.VISIBLE);
		}
		setViewPager();
		setRadioGroup();
	}

	/**
	 * The suppression covers setOnPageChangeListener, a deprecated ViewPager method.
	 */
	@SuppressWarnings("deprecation")
	private void setViewPager() {
		jiluFragments = new ArrayList<Fragment>();
		touzIFragment = MintXiTouzIFragment.newInstance();
		zijinFragment = ZijinFragment.newInstance();
		jiluAllFragment = JiluFragment.newInstance();
		tiXianFragment = TixianFragment.newInstance();
		// Add order fixes each page index: 0 MintXiTouzIFragment, 1 ZijinFragment, 2 JiluFragment,
		// 3 TixianFragment. The switches in both listeners map buttons to these indexes.
		jiluFragments.add(touzIFragment);
		jiluFragments.add(zijinFragment);
		jiluFragments.add(jiluAllFragment);
		jiluFragments.add(tiXianFragment);
		vpJilu.setAdapter(new RecordAdapter(getSupportFragmentManager()));
		vpJilu.setCurrentItem(0);
		// 5 is above the four pages, so all pages stay created and their first requests are not
		// repeated when swiping.
		vpJilu.setOffscreenPageLimit(5);
		vpJilu.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Reads the pager's current item rather than the position argument; indexes
				// outside 0 to 3 check no button.
				currentIndex = vpJilu.getCurrentItem();
				switch (currentIndex) {
				case 0:
					rgJilu.check(R.id.btnJilu_Touzi);
					break;
				case 1:
					rgJilu.check(R.id.btnJilu_Shouyi);
					break;
				case 2:
					rgJilu.check(R.id.btnJilu_Pay);
					break;
				case 3:
					rgJilu.check(R.id.btnJilu_Tixian);
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * Serves pages straight from jiluFragments, so the count is always the size of that list.
	 */
	class RecordAdapter extends FragmentPagerAdapter {
		public RecordAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return jiluFragments.get(position);
		}
		@Override
		public int getCount() {
			return jiluFragments.size();
		}

	}

	private void setRadioGroup() {
		rgJilu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unmatched id leaves current at 0, which sends the pager to the first page.
				int current = 0 ;
				switch (checkedId) {
				case R.id.btnJilu_Touzi:
					current = 0;
					break;
				case R.id.btnJilu_Shouyi:
					current = 1;
					break;
				case R.id.btnJilu_Pay:
					current = 2;
					break;
				case R.id.btnJilu_Tixian:
					current = 3;
					break;
				default:
					break;
				}
				// Skips the move when the page is already shown. After a swipe to page 3 checks
				// btnJilu_Tixian, this callback maps it to 3 and stops here.
				if (vpJilu.getCurrentItem() != current) {
					vpJilu.setCurrentItem(current);
				}
			}
		});
	}
	public void fanhui(View view){
        //模拟返回键-事件
        new Thread(){
            @Override
            public void run() {
                try {
                    Instrumentation inst=new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }.start();
    }
}

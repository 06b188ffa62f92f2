/*
 * Shows release history and toggles between product and service list fragments. Both are placed in
 * ll_layout through the activity's support FragmentManager under the tags "product" and "service".
 * flag records which one is showing: 0 for product, 1 for service. Each button click looks the
 * target up by tag, adds it or shows it, and hides the other, so existing instances are reused
 * rather than added twice.
 */
package cn.gartevel.ddsj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.activity.user.HistoryReleaseProundActivity;
import cn.gartevel.ddsj.activity.user.HistoryReleaseServiceActivity;

/**
 *发布历史模块
 */
public class ReleaseFragment extends Fragment{
	private TextView tv_title;//标题
	private TextView btn_class;//产品服务切换按钮
	private LinearLayout mll;
	private HistoryReleaseProundActivity product;//发布产品
	private HistoryReleaseServiceActivity service;
	private FragmentManager fm;
	/**
	 * 0 means the product list is showing and 1 means the service list is showing.
	 */
	private int flag=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_release, null);
		initViews(view);
		// initViews must run first because it sets fm. The tag lookup replaces the instance
		// initViews created.
		product=(HistoryReleaseProundActivity)fm.findFragmentByTag("product");
		
	
		if(product==null){
			product=new HistoryReleaseProundActivity();
			fm.beginTransaction().add(R.id.ll_layout, product,"product").commit();
		}else{
			if(product.isHidden()){
				fm.beginTransaction().show(product).commit();
			}
		}
				
		
		return view;
	}
	/**
	 * The product and service instances created here are overwritten by tag lookups before either
	 * one is used.
	 */
	private void initViews(View v){
		product=new HistoryReleaseProundActivity();
		service=new HistoryReleaseServiceActivity();
		fm=getActivity().getSupportFragmentManager();
		tv_title=(TextView) v.findViewById(R.id.tv_title);
		tv_title.setText("发布历史");
		btn_class=(TextView) v.findViewById(R.id.btn_class);
		mll=(LinearLayout) v.findViewById(R.id.ll_layout);
		
		btn_class.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// For example, on the first click flag goes from 0 to 1, the service fragment is
				// added under its tag, and the product fragment is hidden.
				if(flag==0){
					
					btn_class.setText("服务");
					flag=1;
					
					service=(HistoryReleaseServiceActivity)fm.findFragmentByTag("service");
					if(service==null){
						service=new HistoryReleaseServiceActivity();
						fm.beginTransaction().add(R.id.ll_layout, service,"service").commit();
					}else if(service.isHidden()){
						fm.beginTransaction().show(service).commit();
					}
					
					
					product=(HistoryReleaseProundActivity)fm.findFragmentByTag("product");
					if(product!=null){
						// Hiding happens only when the fragment is visible, which avoids
						// committing a transaction that changes nothing.
						if(product.isVisible()){
							fm.beginTransaction().hide(product).commit();
						}
					}
					
					
				}else if(flag==1){
					// This branch mirrors the one above: it restores the product list and hides
					// the service list.
					btn_class.setText("产品");
					flag=0;
					
					product=(HistoryReleaseProundActivity)fm.findFragmentByTag("product");
					if(product==null){
						product=new HistoryReleaseProundActivity();
						fm.beginTransaction().add(R.id.ll_layout, product,"product").commit();
					}else if(product.isHidden()){
						fm.beginTransaction().show(product).commit();
					}
					
					
					service=(HistoryReleaseServiceActivity)fm.findFragmentByTag("service");
					if(service!=null){
						if(service.isVisible()){
							fm.beginTransaction().hide(service).commit();
						}
					}
										
				}
				
			}
		});
	}
}

/*
 * Lets the user pick a city with the CityPicker widget and type a street. On confirm, it saves the
 * area code and a combined address string to preferences, returns RESULT_OK and closes.
 */
package cn.gartevel.ddsj.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.entity.MyAddress;
import cn.gartevel.ddsj.ui.base.BaseActivity;
import cn.gartevel.ddsj.ui.city.CityPicker;

public class AddressSelectActivity extends BaseActivity {
	private Button btn_ok;
	 private CityPicker cityPicker;
	 private EditText et_address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择地址", R.drawable.jiantou_zuo, -1);
    }

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_addressselect);
    }

    @Override
    public void initView() {
        super.initView();
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        et_address=(EditText)findViewById(R.id.et_address);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        // The listener reads the picker and text field at click time, not when it is attached.
        btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyAddress myAddress = new MyAddress();
				myAddress.setAddress(cityPicker.getCity_string());
				myAddress.setStreet(et_address.getText().toString().trim());
				myAddress.setAreacode(cityPicker.getCity_code_string());
				
				mSpUtil.setAddressCode(cityPicker.getCity_code_string());
				// The city text and trimmed street are joined with no separator; for example city
				// "AB" and street " 12 " give "AB12".
				mSpUtil.setUserAddstr(cityPicker.getCity_string()+et_address.getText().toString().trim());
				// No data Intent is returned, so the caller must read the choice back from
				// mSpUtil.
				setResult(RESULT_OK);
				AddressSelectActivity.this.finish();
			}
		});
        
       
    }

}

/*
 * Three cascading spinners for province, city and county, read from raw/json. The file's data
 * array becomes the province list, and each entry's own data array feeds the next spinner. Each
 * spinner keeps its JSONArray in its tag so that selected can map the chosen position back to an
 * object. Picking a province refills city and county, picking a city refills county, and the
 * getters join the names or return the county code.
 */
package cn.gartevel.ddsj.ui.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.gartevel.ddsj.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省、市、区三级选择，数据为raw/json中的地址
 */
public class CityPicker extends LinearLayout implements AdapterView.OnItemSelectedListener {
	/**
	 * couny has no selection listener; its choice is read only by the getters.
	 */
	private Spinner province, city, couny;
	private JSONArray provinces;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this, true);
		province = (Spinner) findViewById(R.id.province);
		city = (Spinner) findViewById(R.id.city);
		couny = (Spinner) findViewById(R.id.couny);
		try {
			// A file that is not valid JSON, or has no data key, leaves an empty province list
			// instead of failing the view.
			provinces = new JSONObject(readAddress()).getJSONArray("data");
		} catch (JSONException e) {
			provinces = new JSONArray();
		}
		province.setOnItemSelectedListener(this);
		city.setOnItemSelectedListener(this);
		fill(province, provinces);
		// Filled at construction, so the lower spinners are not blank before any selection
		// callback arrives.
		fillCity();
	}

	private void fillCity() {
		fill(city, selected(province).optJSONArray("data"));
		// County is refilled straight away, so it matches the city now selected without waiting
		// for a callback.
		fillCouny();
	}

	private void fillCouny() {
		fill(couny, selected(city).optJSONArray("data"));
	}

	private String readAddress() {
		InputStream is = getResources().openRawResource(R.raw.json);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int rc;
		try {
			while ((rc = is.read(buff)) > 0) {
				out.write(buff, 0, rc);
			}
			is.close();
			// Bytes are decoded as UTF-8 only after all have been read, so a multi-byte character
			// split across two 1024-byte reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// "{}" parses but has no data key, so getJSONArray throws and the constructor falls
			// back to an empty province list.
			return "{}";
		}
	}

	private void fill(Spinner spinner, JSONArray items) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < items.length(); i++) {
			// Each item's CITY_NAME becomes its label, or an empty string when the key is absent.
			names.add(items.optJSONObject(i).optString("CITY_NAME"));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The tag pairs the adapter's labels with their source objects by position.
		spinner.setTag(items);
		spinner.setAdapter(adapter);
	}

	private JSONObject selected(Spinner spinner) {
		JSONArray items = (JSONArray) spinner.getTag();
		int position = spinner.getSelectedItemPosition();
		// -1 means nothing is selected, for example when the list is empty. The empty object
		// returned then makes optString give "" and optJSONArray give null.
		return items == null || position < 0 ? new JSONObject() : items.optJSONObject(position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent == province) {
			fillCity();
		} else {
			fillCouny();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/** 选中的省市区名称 */
	public String getCity_string() {
		// Joined with no separator, so names A, B and C give "ABC"; a level with nothing selected
		// adds nothing.
		return selected(province).optString("CITY_NAME") + selected(city).optString("CITY_NAME")
				+ selected(couny).optString("CITY_NAME");
	}

	/** 选中的区的编码 */
	public String getCity_code_string() {
		return selected(couny).optString("CODE");
	}
}

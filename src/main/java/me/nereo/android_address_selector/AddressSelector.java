/*
 * Lets the user pick a province, then a city, then optionally an area, and hands the choices back
 * to the calling activity as intent extras. Three list views share one screen and only one is
 * shown at a time. Each click fills the next list, swaps it in and adds a tappable label to a bar
 * that records the path so far. Tapping a label rewinds to that level. Province data is parsed off
 * the UI thread by a background task, which then fills the province adapter.
 */
package me.nereo.android_address_selector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector extends Activity {

    private ListView provinceList;
    private ListView cityList;
    private ListView areaList;
    private LinearLayout selectedBar;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    /**
     * Starts empty and is replaced by the parsed list in onPostExecute; the reset handler and city
     * lookup both read this field.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<Area> areas = new ArrayList<>();
    /**
     * Filled in as the user clicks and copied into the result extras.
     */
    private String selectedProvince, selectedCity, selectedDistrict;
    private ProgressDialog progressDialog;

    private AddressUtils addressUtils = new AddressUtils();

    private LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_selector);

        // Shown in onPreExecute and dismissed when loading finishes or in onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载…");

        layoutInflater = LayoutInflater.from(this);
        provinceAdapter = new ProvinceAdapter(provinces);

        selectedBar = (LinearLayout)findViewById(R.id.selected_area);

        provinceList = (ListView)findViewById(R.id.list_province);
        provinceList.setAdapter(provinceAdapter);

        // The handlers read cityList and areaList, which are assigned further down in onCreate;
        // both are set before any click can arrive.
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapters' getItem returns the row's name string rather than the model
                // object, hence the String cast.
                final String province = (String)parent.getAdapter().getItem(position);
                selectedProvince = province;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Inflated with no parent, so lp supplies the layout params when the label is
                // added to the bar.
                TextView t = (TextView)layoutInflater.inflate(R.layout.cmp_selected_text, null, false);
                t.setText(province);
                // Tapping the province label returns to the province list and clears the whole
                // bar, dropping any city label with it.
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provinceAdapter = new ProvinceAdapter(provinces);
                        provinceList.setAdapter(provinceAdapter);
                        provinceAdapter.notifyDataSetChanged();

                        provinceList.setVisibility(View.VISIBLE);
                        cityList.setVisibility(View.GONE);
                        areaList.setVisibility(View.GONE);

                        selectedBar.removeAllViews();
                    }
                });
                selectedBar.addView(t, lp);
                // Looks up the chosen province by name, using the substring match in AddressUtils.
                cities = addressUtils.findCities(provinces, province);
                cityAdapter = new CityAdapter(cities);
                cityList.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
            }
        });

        cityList = (ListView)findViewById(R.id.list_city);
        // cityAdapter is still null at this point; the list gets a real adapter on the first
        // province click.
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String city = (String)parent.getAdapter().getItem(position);
                selectedCity = city;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView t = (TextView)layoutInflater.inflate(R.layout.cmp_selected_text, null, false);
                t.setText(city);
                // The bar holds the province label at index 0 and the city label at index 1, so
                // removeViewAt(1) drops only the city label and keeps the province choice.
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cities = addressUtils.findCities(provinces, selectedProvince);
                        cityAdapter = new CityAdapter(cities);
                        cityList.setAdapter(cityAdapter);
                        cityAdapter.notifyDataSetChanged();

                        cityList.setVisibility(View.VISIBLE);
                        areaList.setVisibility(View.GONE);

                        selectedBar.removeViewAt(1);
                    }
                });
                selectedBar.addView(t, lp);
                // Null when the city had no "a" array in the data; such a city ends the selection
                // with no area step.
                areas = addressUtils.findAreas(cities, city);

                if( areas == null ) {
                    // The launching intent itself is reused as the result, carrying only province
                    // and city.
                    Intent intent = getIntent();
                    intent.putExtra("province", selectedProvince);
                    intent.putExtra("city",selectedCity);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    areaAdapter = new AreaAdapter(areas);
                    areaList.setAdapter(areaAdapter);
                    areaAdapter.notifyDataSetChanged();
                    cityList.setVisibility(View.GONE);
                    areaList.setVisibility(View.VISIBLE);
                }
            }
        });


        areaList = (ListView)findViewById(R.id.list_area);
        areaList.setAdapter(areaAdapter);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Last level: the result also gets an "area" extra.
                selectedDistrict = (String)parent.getAdapter().getItem(position);
                Intent intent = getIntent();
                intent.putExtra("province", selectedProvince);
                intent.putExtra("city",selectedCity);
                intent.putExtra("area",selectedDistrict);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // Loading starts only after every listener is wired; until it finishes the province list
        // shows the empty initial list.
        GetDataTask task = new GetDataTask(this);
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left attached to the window of a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Raw AsyncTask: doInBackground returns the list as Object and onPostExecute casts it back.
     */
    private class GetDataTask extends AsyncTask {

        private Context context;


        GetDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Parsing runs here, off the UI thread.
            AddressUtils addressUtils = new AddressUtils();
            List<Province> provinces = addressUtils.loadProvinces(context);
            return provinces;
        }

        @Override
        protected void onPostExecute(Object o) {

            List<Province> result = (List<Province>)o;
            super.onPostExecute(result);
            progressDialog.dismiss();
            provinces = result;
            // The existing adapter keeps its place on the ListView and only its package-visible
            // list is swapped before the refresh.
            provinceAdapter.provinces = provinces;
            provinceAdapter.notifyDataSetChanged();
        }
    }
}

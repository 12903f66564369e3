/*
 * Turns the address data string resource into a province, city and area tree, and finds a
 * province's cities or a city's areas by name. Lookups walk the list in order and return the
 * stored child list itself, or null when nothing matches.
 */
package me.nereo.android_address_selector;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressUtils {

    /**
     * Returns the cities of the first province whose name contains provinceName, or null if none
     * does or the list is empty.
     */
    public static List<City> findCities(List<Province> provinces, String provinceName){

        List<City> cities = null;
        for(Province p : provinces){
            if( p.name.contains(provinceName) ) {
                cities = p.cities;
                break;
            }
        }
        return cities;
    }

    /**
     * Same rule for cities; it also yields null when the matched city has no area list.
     */
    public static List<Area> findAreas(List<City> cities, String cityName){
        List<Area> areas = null;
        for(City c : cities){
            if( c.name.contains(cityName)) {
                areas = c.areas;
                break;
            }
        }
        return areas;
    }



    /**
     * Expects a JSON array of provinces: each object has "p" for the name and "c" for its cities;
     * each city has "n" and an optional "a" array of objects whose "s" is the area name.
     */
    public static List<Province> loadProvinces(Context context){
        List<Province> provinces = new ArrayList<>();

        String data = context.getResources().getString(R.string.address_data);
        try {
            JSONArray array = new JSONArray(data);//省数组
            //遍历省
            for(int i=0;i<array.length();i++){
                Province p = new Province();
                JSONObject o = array.getJSONObject(i);
                p.name = o.optString("p");
                JSONArray ca = o.getJSONArray("c");
                List<City> cities = new ArrayList<>();
                for(int j=0;j<ca.length();j++){
                    JSONObject cc = ca.getJSONObject(j);
                    City city = new City();
                    city.name = cc.optString("n");
                    // Stays null when "a" is absent; findAreas passes that null on, and the
                    // selector treats the city as the last level.
                    List<Area> areas = null;
                    if( cc.has("a")){
                        JSONArray aa = cc.getJSONArray("a");
                        if(aa != null ){
                            areas = new ArrayList<>();
                            for(int k=0;k<aa.length();k++){
                                JSONObject kk = aa.getJSONObject(k);
                                Area a = new Area();
                                a.name = kk.optString("s");
                                areas.add(a);
                            }
                        }
                    }
                    city.areas = areas;
                    cities.add(city);
                }
                p.cities = cities;
                provinces.add(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinces;

    }
}

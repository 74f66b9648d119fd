/*
 * Lists the enabled countries for the JavaScript side as a bridge array of maps, each with the
 * keys countryCode, countryName, countryDial and countryFlag.
 */
package unnamed;

import com.facebook.react.bridge.WritableArray;
import com.ixbetia.country.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryList {
    public static WritableArray getEnabledCountries() {
        List<Country> countriesList = Country.getEnabledCountries();
        List<Map<String, Object>> list = new ArrayList<>();

        for(Country country : countriesList) {
            Map<String, Object> map = new HashMap<>();

            map.put("countryCode", country.getCode());
            map.put("countryName", country.getName());
            map.put("countryDial", country.getDialCode());
            map.put("countryFlag", country.getFlagPath());

            list.add(map);
        }

        // Each HashMap goes through MapConverter.toWritableMap, which empties it while copying; a
        // value of a type that converter does not handle is left out.
        return ArrayConverter.toWritableArray(list.toArray());
    }
}

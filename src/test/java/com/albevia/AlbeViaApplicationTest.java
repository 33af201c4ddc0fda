/*
 * Checks under Robolectric that the running application has built its four API services and its
 * Bluetooth manager, and that city and alarm data become available soon after start.
 */
package com.albevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.albevia.model.config.ApiClient;
import com.albevia.util.CityDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbeViaApplicationTest {

    @Test
    public void startBuildsServicesAndLoadsCitiesFromAssets() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlbeViaApplication);
        assertNotNull(ApiClient.appService);
        assertNotNull(ApiClient.dataService);
        assertNotNull(ApiClient.HouseGoService);
        assertNotNull(ApiClient.HouseGoDataService);
        assertNotNull(AlbeViaApplication.bluetoothHelper.getBleManager());

        // The city list fills in later than start, so the test polls every 20 ms for up to ten
        // seconds until the first entry has the expected name.
        long deadline = System.currentTimeMillis() + 10000;
        while ((CityDataLoader.cities == null || CityDataLoader.cities.isEmpty()
                || !"热门".equals(CityDataLoader.cities.get(0).getName()))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // If the deadline passed without that, these assertions fail.
        assertEquals("热门", CityDataLoader.cities.get(0).getName());
        // These check lookup from district name to code, from code to city, and the first alarm
        // type.
        assertEquals("110108", CityDataLoader.getDivCodeByName("海淀区"));
        assertEquals("深圳市", CityDataLoader.findCityByCode("440300").getName());
        assertEquals("11B01", CityDataLoader.alarmTypes.get(0).getEventTypeID());
    }
}

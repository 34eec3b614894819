package com.drarono.qaforadviser.util.utils;

import com.drarono.qaforadviser.http.ACache;
import com.drarono.qaforadviser.model.ModelCity;
import com.drarono.qaforadviser.model.ModelProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Replies read as the requests read them, and the region cache. */
@RunWith(RobolectricTestRunner.class)
public class UtilJsonDealTest {

    /** A list keeps every record, and a reply that lacks its part gives "" rather than a crash. */
    @Test
    @SuppressWarnings("unchecked")
    public void listsKeepEveryRecordAndMissingPartsGiveEmptyText() {
        String products = UtilJsonDeal.getJsonArray("{\"status\":0,\"result\":{\"ProductList\":["
                + "{\"ProductName\":\"车载手机支架\",\"PictureUrlArray\":[\"p1.png\"]},"
                + "{\"ProductName\":\"洗车券一张\",\"PictureUrlArray\":[]}]}}", "ProductList");
        assertEquals(2, ((List<ModelProduct>) UtilJsonDeal.parser(products, ModelProduct.class)).size());
        assertEquals("", UtilJsonDeal.getJsonArray("{\"status\":0,\"result\":{\"ProductList\":null}}", "ProductList"));
        assertEquals("", UtilJsonDeal.getJsonArray("{\"status\":0,\"result\":{}}"));
        assertEquals("", UtilJsonDeal.getJsonObj("<html>502 Bad Gateway</html>", ""));
    }

    /** The same cities fetched twice (4005) are cached once. */
    @Test
    public void citiesFetchedTwiceAreCachedOnce() throws Exception {
        // this app's own cache, as a new process has it
        Field instance = ACache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UtilJsonDeal.cache = ACache.get(RuntimeEnvironment.getApplication());
        String reply = "{\"status\":0,\"result\":{\"CityList\":[{\"CityId\":1,\"CityName\":\"北京\",\"ParentId\":0},"
                + "{\"CityId\":2,\"CityName\":\"上海\",\"ParentId\":0}]}}";
        UtilJsonDeal.addCitys(UtilJsonDeal.parser(UtilJsonDeal.getJsonArray(reply, "CityList"), ModelCity.class));
        UtilJsonDeal.addCitys(UtilJsonDeal.parser(UtilJsonDeal.getJsonArray(reply, "CityList"), ModelCity.class));
        assertEquals(2, UtilJsonDeal.getCitys(0).size());
    }
}

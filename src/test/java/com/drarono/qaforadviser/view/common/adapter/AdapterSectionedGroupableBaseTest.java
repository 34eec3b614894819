/*
 * Checks how AdapterSectionedGroupableBase counts its rows when it holds ModelMasterList brands:
 * before any list, after a list whose brands share initials, and after an empty one.
 */
package com.drarono.qaforadviser.view.common.adapter;

import com.drarono.qaforadviser.model.ModelMasterList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The sectioned brand list. */
@RunWith(RobolectricTestRunner.class)
public class AdapterSectionedGroupableBaseTest {

    /** An index letter before any brands goes to the top; a list with no brands after one empties it. */
    @Test
    public void indexBeforeAnyBrandsAndNoBrandsAfterSome() {
        AdapterSectionedGroupableBase<ModelMasterList> adapter =
                new AdapterSectionedGroupableBase<ModelMasterList>(RuntimeEnvironment.getApplication());
        // With no list set yet, looking up an index letter gives position 0.
        assertEquals(0, adapter.getPositionForIndex("B"));
        adapter.setList(Arrays.asList(brand("A", "奥迪"), brand("B", "宝马"), brand("B", "奔驰")));
        // The count of 5 is the three brands plus one header for each of the two initials, A and
        // B.
        assertEquals(5, adapter.getCount());
        // Replacing the list with an empty one must drop the headers as well, bringing the count
        // to 0.
        adapter.setList(new ArrayList<ModelMasterList>());
        assertEquals(0, adapter.getCount());
    }

    /**
     * Only the initial and the name are set; the adapter is expected to group the brands by the
     * initial.
     */
    private static ModelMasterList brand(String initial, String name) {
        ModelMasterList m = new ModelMasterList();
        m.setInitial(initial);
        m.setName(name);
        return m;
    }
}

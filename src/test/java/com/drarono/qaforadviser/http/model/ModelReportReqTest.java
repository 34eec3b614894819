package com.drarono.qaforadviser.http.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What a report (1202) sends. */
@RunWith(RobolectricTestRunner.class)
public class ModelReportReqTest {

    /** The reason goes with the report; a field still unset is left out. */
    @Test
    public void theReasonIsSentAndAnUnsetFieldLeftOut() {
        ModelReportReq m = new ModelReportReq();
        m.setQuestion_id(103);
        m.setReason_type("2");
        m.setReason_detail("广告内容");
        HashMap<String, String> map = m.transMap(m);
        assertEquals("2", map.get("reason_type"));
        assertEquals("广告内容", map.get("reason_detail"));
        assertEquals("103", map.get("question_id"));
        assertFalse(map.containsKey("auth_ticket"));
    }
}

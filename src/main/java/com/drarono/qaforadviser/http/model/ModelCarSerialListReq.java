/*
 * GET request for api 5004 that sends one int master_id and reads a list of ModelCarSerial from
 * the JSON name list; master_id is 0 until set.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelCarSerial;

@MetaJson(clazz=ModelCarSerial.class,jsonName="list")
@MetaRequest(api=5004)
public class ModelCarSerialListReq extends ModelReqBase {

	@MetaField private int master_id;

    public int getMaster_id() {
        return master_id;
    }

    public void setMaster_id(int master_id) {
        this.master_id = master_id;
    }
}

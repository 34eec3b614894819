/*
 * GET request for api 5003 with no MetaField parameters; it reads a list of ModelMasterList under
 * the JSON name list.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelMasterList;

@MetaJson(clazz= ModelMasterList.class,jsonName="list")
@MetaRequest(api= 5003)
public class ModelCarBrandListReq extends ModelReqBase {
}

/*
 * GET request for api 4001 with no parameters; it reads one ModelVerify object from the JSON name
 * verify.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelVerify;

@MetaJson(clazz=ModelVerify.class,isArray = false,jsonName = "verify")
@MetaRequest(api= 4001)
public class ModelImgVerifyReq extends ModelReqBase {
}

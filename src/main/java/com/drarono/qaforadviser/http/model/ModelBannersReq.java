package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelBanner;

/**
 * 发现页广告（api 8001），结果在 result.BannerList
 */
@MetaJson(clazz = ModelBanner.class, jsonName = "BannerList")
@MetaRequest(api = 8001)
public class ModelBannersReq extends ModelReqBase {
}

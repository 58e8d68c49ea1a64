package com.elvalin.youandme.first.base.entity.in;

/**
 * Body of RoadPath/uploadRoadPathV2 (RoadPointUploader): the stored paths as a JSON array text,
 * each {pathId, startTime, endTime, receiver, pointCount, utcOn, utcDiff, points:[{lat,lng,time}]}.
 */
public class QURoadPathUploadParams extends BaseParams {
	public String paths;

	public String getPaths() {
		return paths;
	}

	public void setPaths(String paths) {
		this.paths = paths;
	}
}

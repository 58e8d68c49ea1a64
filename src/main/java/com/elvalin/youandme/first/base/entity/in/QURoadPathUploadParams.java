package com.elvalin.youandme.first.base.entity.in;

/**
 * Body of RoadPath/uploadRoadPathV2 (RoadPathUploader). Nothing in the tree sets fields on it, so
 * it sends the common fields only.
 */
public class QURoadPathUploadParams extends BaseParams {
}

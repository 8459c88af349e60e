/*
 * Each method takes a Context and a Continuation and returns Object, the calling shape of a Kotlin
 * suspend function; createMediaFileInfoFromUri also takes one Uri.
 */
package com.callalin.data.repository.media;

import android.content.Context;
import android.net.Uri;

import coroutines.Continuation;

/**
 * 媒体文件加载 Repository 接口
 */
public interface IMediaRepository {

    Object loadMediaFiles(Context context, Continuation continuation);

    Object loadImages(Context context, Continuation continuation);

    Object loadVideos(Context context, Continuation continuation);

    Object createMediaFileInfoFromUri(Context context, Uri uri, Continuation continuation);
}

package com.drataro.sdk;

/** Marker of the SDK's classes; the SDK writes its constants inline. */
public interface IPMSConsts {
}

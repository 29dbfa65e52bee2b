package com.caldarix.network;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
}

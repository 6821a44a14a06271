package com.obvifen.yhpmqy.HUAWEI;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Full permission name is the package id plus ".permission.JPUSH_MESSAGE".
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obvifen.yhpmqy.HUAWEI.permission.JPUSH_MESSAGE";
    }
}

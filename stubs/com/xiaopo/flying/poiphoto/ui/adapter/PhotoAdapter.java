package com.xiaopo.flying.poiphoto.ui.adapter;

/**
 * Stands in for the poiphoto photo picker's grid adapter. The app keeps its own grid adapter and
 * borrows only this class's name as its log tag.
 */
public class PhotoAdapter {
}

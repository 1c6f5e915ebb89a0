package com.galvolin.idskin_cut.activity;

/**
 * The Bluetooth screen: fields and handlers are in BtClientActivityCopy0113, views bound by
 * BtClientActivity_ViewBinding.
 */
public class BtClientActivity extends BtClientActivityCopy0113 {
}

package com.zalnono.kuaikuaipaobei.activity;

/** 帮我送支付：与帮我买相同，order_type 为 2 */
public class Helptoget_zhifu extends Helptobuy_zhifu {
}

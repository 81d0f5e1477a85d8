package com.zalnono.kuaikuaipaobei.activity;

/** 帮我送加价差额支付 */
public class Helptoget_zhifu2 extends Helptobuy_zhifu2 {
}

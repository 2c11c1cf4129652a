package com.eltador.entity;

/**
 * 银联下单接口返回的 result 对象；调用处只用到同级的 tn，这里不读取其中的字段。
 */
public class UnionPayResult {
}

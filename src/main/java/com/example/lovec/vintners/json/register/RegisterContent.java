package com.example.lovec.vintners.json.register;

/** 注册返回的内容 */
public class RegisterContent {
}

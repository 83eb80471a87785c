package com.cydavel.nature.modle;

// declared in MyselfPresenter only
public class WXAccessToken {
}

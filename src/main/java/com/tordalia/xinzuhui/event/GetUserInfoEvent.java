package com.tordalia.xinzuhui.event;

/**
 * Carries no fields; subscribers react to its type alone.
 */
public class GetUserInfoEvent {
	//用于 更新个人信息，后，在account 页更新个人数据
}

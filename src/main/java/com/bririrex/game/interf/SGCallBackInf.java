package com.bririrex.game.interf;

// 扩展功能（SGQQInter.handle）的回调
public interface SGCallBackInf {
}

package com.prirora.gilgamesh.master.model;

import java.io.Serializable;

/**
 * 数据模型的基类，可放入 Bundle / Intent 传递
 */
public class FateVo implements Serializable {
}

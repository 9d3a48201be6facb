package com.tortenia.ibosshj.map;

/**
 * 选择位置(日志)：与 NoMapLocationActivity 相同，列出传入的 extra "location" 与定位所得地址，
 * 点选后以 "location" 随 RESULT_OK 返回。没有地图服务可用，故不显示地图。
 */
public class LocationActivity extends NoMapLocationActivity {
}

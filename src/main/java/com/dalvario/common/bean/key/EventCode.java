package com.dalvario.common.bean.key;

/**
 * todo:事件码
 */
public interface EventCode {
   /**
    * 令牌
    */
   int TOKEN=0x444444;

   /**
    * 退出登录
    */
   int LOGOUT=0x111111;

   /**
    * 刷新首页数据
    */
   int REFRESH_HOME_DATA=0x111112;

   /**
    * 刷新考勤周期数据
    */
   int REFRESH_ATTENDANCECYCLE_DATA=0x111113;
   /**
    * 刷新基础数据
    */
   int REFRESH_BASIC_DATA=0x111114;
   /**
    * 刷新计件项
    */
   int REFRESH_PIECE_ITEM=0x111115;
   /**
    * 删除某天数据
    */
   int DELETE_DAY_DATA=0x111116;
}

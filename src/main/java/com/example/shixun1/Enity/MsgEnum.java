/*
 * Groups four enums of message kinds: agreement choices, feature entries, task operations and
 * popup-menu entries.
 */
package com.example.shixun1.Enity;

public class MsgEnum {
    //四个枚举分别为：协议、功能入口、任务操作、悬浮菜单，方便管理和进行查询，以及其中1-4表征先后顺序（不变动）
    //所使用枚举变量分别为对应序号0开始
    //后期若增加类型，需要修改枚举（增加）

    /**
     * 协议相关内容
     */
    public enum MsgEnum1
    {
        Agree,Disagree
    }

    /**
     * 功能入口相关内容
     */
    public enum MsgEnum2
    {
        /**
         * Ordinals follow declaration order, so Input is 4; inserting a constant shifts the
         * ordinal of every later one.
         */
        ChoosePic,ChooseFile,Photograph,Global,Input,Greetings
    }

    /**
     * 任务操作相关内容
     */
    public enum MsgEnum3
    {
        Create,Query,Download,Begin
    }

    /**
     * 悬浮菜单内容
     */
    public enum MsgEnum4{Feedback,Version,Pri_Poli,Agreen,Set,Persons,Sans};

}

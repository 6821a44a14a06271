/*
 * Declares the action codes and the single doCallFunc entry point through which a caller requests
 * SDK operations. Codes 1–18 name SDK calls such as init, login, pay and quit, and 1000–1008 name
 * activity lifecycle events. Codes 2001, 2002 and 2101 name game events. The names parallel the
 * do* hooks of ComSDKAbstract.
 */
package com.obvifen.commonsdk;

import java.util.Map;

public interface IBinderCall {
    public static final int Action_Qd_Call_Sdk_Func_From_Lua = 6;
    public static final int Action_Qd_Do_Sdk_Quit = 17;
    public static final int Action_Qd_Exit = 11;
    public static final int Action_Qd_Get_Channel_Id = 14;
    public static final int Action_Qd_Get_Error = 13;
    public static final int Action_Qd_Get_Login_State = 12;
    public static final int Action_Qd_Get_Platform_App_Id = 15;
    public static final int Action_Qd_Init = 1;
    public static final int Action_Qd_Login = 2;
    public static final int Action_Qd_Logout = 10;
    public static final int Action_Qd_On_Activity_Result = 1003;
    public static final int Action_Qd_On_Create = 1004;
    public static final int Action_Qd_On_Create_Role = 2001;
    public static final int Action_Qd_On_Destroy = 1002;
    public static final int Action_Qd_On_Enter_Server = 2101;
    public static final int Action_Qd_On_Level_Up = 2002;
    public static final int Action_Qd_On_NewIntent = 1008;
    public static final int Action_Qd_On_Pause = 1001;
    public static final int Action_Qd_On_Restart = 1007;
    public static final int Action_Qd_On_Resume = 1000;
    public static final int Action_Qd_On_Start = 1005;
    public static final int Action_Qd_On_Stop = 1006;
    public static final int Action_Qd_Open_Common_Login = 18;
    public static final int Action_Qd_Open_Login = 3;
    public static final int Action_Qd_Open_Login_Extra = 4;
    public static final int Action_Qd_Open_Pay = 7;
    public static final int Action_Qd_Open_User_Panel = 9;
    public static final int Action_Qd_Play_Animation = 16;
    public static final int Action_Qd_Send_Statistic = 5;
    public static final int Action_Qd_Set_User_Info = 8;

    /**
     * One method serves every action, so which of args, params and callback an action uses is
     * decided by the implementation, not by the signature.
     */
    void doCallFunc(int action, String[] args, Map<String, Object> params, Runnable callback);
}

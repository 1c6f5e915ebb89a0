package com.galvolin.idskin_cut.http;

public class DownInfo {

    //表示当前下载的基本状态信息
    private String url;//下载地址
    private long countLength;//下载文件总长度
    private long readLength;//当前已下载的长度
    private String savePath;//下载文件的保存路径（包含文件名）
    private  DownState state; //下载状态
    private int DEFAULT_TIMEOUT = 6; //超时时间

    private HttpProgressOnNextListener listener;

    private String baseUrl;//请求的BaseUrl
    private APIService service;//接口调用service


}

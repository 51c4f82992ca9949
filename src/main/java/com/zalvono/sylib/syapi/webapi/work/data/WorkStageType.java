/*
 * Names the stages and event kinds that a unit of work can report.
 */
package com.zalvono.sylib.syapi.webapi.work.data;

public enum WorkStageType {

    PreExe,
    BeforeDoing,
    InDoing,
    HttpResponse,
    Progress,
    AfterDoing,
    PostExe,
    GetContentLength,
    Error,
    Result,
    Child

}

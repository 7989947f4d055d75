package com.ixmetra.passionfruit.consultation;

/**
 * 视频会诊的旧入口，界面与 ConsultationActivity 相同
 */
public class ConsultationActivityOld extends ConsultationActivity {
}

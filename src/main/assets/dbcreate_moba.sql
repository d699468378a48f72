drop table if exists app_log;

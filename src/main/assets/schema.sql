-- The database, built by MainActivity on first open. Each statement ends its last line with a semicolon.
CREATE TABLE pwd(pwd);
INSERT INTO pwd VALUES('123456');
CREATE TABLE 服务器配置(PAD名称,平板使用人,服务器地址);
CREATE TABLE 系统设置表(监测点代码);
CREATE TABLE 调查对象表(个人编码,姓名,性别,手机号,学校名称,年级,班级,监测点代码,ztmsg);
CREATE TABLE 学校表(个人编码,学校名称,监测点代码);
CREATE TABLE 病例对照对象表(个人编码,姓名,性别,学校名称,年级,班级,类型,对应编码,对应姓名,监测点代码);
CREATE TABLE 上传记录(path,时间);
CREATE TABLE 删除记录(模块,编码,时间,PC);
CREATE TABLE PAD录音文件表(所属调查对象代码,文件名称,时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,PAD名称);
CREATE TABLE PAD录音文件表_时间(文件名称,开始时间,结束时间,zt INTEGER DEFAULT 0);
CREATE TABLE 知情同意书(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,第一张,第二张,签名);
CREATE TABLE 病例对照_知情同意书(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,第一张,第二张,签名);
CREATE TABLE 学生首页(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学生第一至三部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学生第四至五部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学生第六部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学生第七至八部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学生第九至十部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学生第十一部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学生第十六部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学校首页(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学校第一至第三部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 学校第四至第七部分(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 家长问卷(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 脊柱侧凸(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,答案);
CREATE TABLE 脊柱检查(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,检查结果);
CREATE TABLE 身体测量记录(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,身高,体重);
CREATE TABLE 身体测量腰围记录(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,腰围);
CREATE TABLE 血压和心率测量记录(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,收缩压,舒张压,心率);
CREATE TABLE 血压复测(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,收缩压,舒张压,心率);
CREATE TABLE 血压复测第二次(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,收缩压,舒张压,心率);
CREATE TABLE 病例对照_血压和心率测量记录(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,收缩压,舒张压,心率);
CREATE TABLE 视力检查(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,左眼视力,右眼视力);
CREATE TABLE 个人编码与采血编码关联(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,采血编码,采血编码后六位 TEXT,早餐是否吃东西);
CREATE TABLE 病例对照_个人编码与采血编码关联(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,采血编码,采血编码后六位 TEXT,早餐是否吃东西);
CREATE TABLE 三筛检查复核结果(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,初步诊断,治疗原则,其他疗法);
CREATE TABLE 三筛知情同意书(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,文件名称);
CREATE TABLE 拍摄外观照(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,文件名称);
CREATE TABLE X线上传(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,文件名称);
CREATE TABLE CT和MRI影像(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,文件名称,是否有CT和MRI影像);
CREATE TABLE 冷冻盒管理(个人编码,个人编码gid,调查开始时间,调查结束时间,gid,PC UNIQUE,zt INTEGER DEFAULT 0,ztmsg,PAD名称,数据类型,冷冻盒编号,采血编码);
CREATE VIEW V_调查对象表 AS WITH s AS (SELECT 1 n,个人编码 c,zt z,PAD名称 p FROM 学生首页
UNION ALL SELECT 2,个人编码,zt,PAD名称 FROM 学生第一至三部分
UNION ALL SELECT 3,个人编码,zt,PAD名称 FROM 学生第四至五部分
UNION ALL SELECT 4,个人编码,zt,PAD名称 FROM 学生第六部分
UNION ALL SELECT 5,个人编码,zt,PAD名称 FROM 学生第七至八部分
UNION ALL SELECT 6,个人编码,zt,PAD名称 FROM 学生第九至十部分
UNION ALL SELECT 7,个人编码,zt,PAD名称 FROM 学生第十一部分)
SELECT d.个人编码,d.姓名,d.性别,d.手机号,d.学校名称,d.年级,d.班级,
ifnull((SELECT 采血编码后六位 FROM 个人编码与采血编码关联 WHERE 个人编码=d.个人编码),'') 采血编码后六位,
(SELECT CASE max(n) WHEN 1 THEN '首页' WHEN 2 THEN '第一至三部分' WHEN 3 THEN '第四至五部分' WHEN 4 THEN '第六部分' WHEN 5 THEN '第七至八部分' WHEN 6 THEN '第九至十部分' WHEN 7 THEN '已完成' ELSE '' END FROM s WHERE c=d.个人编码) 学生问卷完成,
ifnull((SELECT p FROM s WHERE c=d.个人编码),'') 学生问卷完成PAD,
(SELECT count(*) FROM s WHERE c=d.个人编码 AND z=0) 学生问卷上传,
ifnull((SELECT '已完成' FROM 知情同意书 WHERE 个人编码=d.个人编码),'') 知情同意书完成,
ifnull((SELECT PAD名称 FROM 知情同意书 WHERE 个人编码=d.个人编码),'') 知情同意书完成PAD,
(SELECT count(*) FROM 知情同意书 WHERE 个人编码=d.个人编码 AND zt=0) 知情同意书上传,
ifnull((SELECT '已完成' FROM 家长问卷 WHERE 个人编码=d.个人编码),'') 家长问卷完成,
ifnull((SELECT PAD名称 FROM 家长问卷 WHERE 个人编码=d.个人编码),'') 家长问卷完成PAD,
(SELECT count(*) FROM 家长问卷 WHERE 个人编码=d.个人编码 AND zt=0) 家长问卷上传,
ifnull((SELECT '已完成' FROM 脊柱检查 WHERE 个人编码=d.个人编码),'') 脊柱检查完成,
ifnull((SELECT PAD名称 FROM 脊柱检查 WHERE 个人编码=d.个人编码),'') 脊柱检查完成PAD,
(SELECT count(*) FROM 脊柱检查 WHERE 个人编码=d.个人编码 AND zt=0) 脊柱检查上传,
ifnull((SELECT '已完成' FROM 脊柱侧凸 WHERE 个人编码=d.个人编码),'') 脊柱侧凸完成,
ifnull((SELECT PAD名称 FROM 脊柱侧凸 WHERE 个人编码=d.个人编码),'') 脊柱侧凸完成PAD,
(SELECT count(*) FROM 脊柱侧凸 WHERE 个人编码=d.个人编码 AND zt=0) 脊柱侧凸上传,
ifnull((SELECT '已完成' FROM 身体测量记录 WHERE 个人编码=d.个人编码),'') 身体测量记录完成,
ifnull((SELECT PAD名称 FROM 身体测量记录 WHERE 个人编码=d.个人编码),'') 身体测量记录完成PAD,
(SELECT count(*) FROM 身体测量记录 WHERE 个人编码=d.个人编码 AND zt=0) 身体测量记录上传,
ifnull((SELECT '已完成' FROM 身体测量腰围记录 WHERE 个人编码=d.个人编码),'') 身体测量腰围记录完成,
ifnull((SELECT PAD名称 FROM 身体测量腰围记录 WHERE 个人编码=d.个人编码),'') 身体测量腰围记录完成PAD,
(SELECT count(*) FROM 身体测量腰围记录 WHERE 个人编码=d.个人编码 AND zt=0) 身体测量腰围记录上传,
ifnull((SELECT '已完成' FROM 血压和心率测量记录 WHERE 个人编码=d.个人编码),'') 血压和心率测量记录完成,
ifnull((SELECT PAD名称 FROM 血压和心率测量记录 WHERE 个人编码=d.个人编码),'') 血压和心率测量记录完成PAD,
(SELECT count(*) FROM 血压和心率测量记录 WHERE 个人编码=d.个人编码 AND zt=0) 血压和心率测量记录上传,
ifnull((SELECT '已完成' FROM 血压复测 WHERE 个人编码=d.个人编码),'') 血压复测完成,
ifnull((SELECT PAD名称 FROM 血压复测 WHERE 个人编码=d.个人编码),'') 血压复测完成PAD,
(SELECT count(*) FROM 血压复测 WHERE 个人编码=d.个人编码 AND zt=0) 血压复测上传,
ifnull((SELECT '已完成' FROM 血压复测第二次 WHERE 个人编码=d.个人编码),'') 血压复测第二次完成,
ifnull((SELECT PAD名称 FROM 血压复测第二次 WHERE 个人编码=d.个人编码),'') 血压复测第二次完成PAD,
(SELECT count(*) FROM 血压复测第二次 WHERE 个人编码=d.个人编码 AND zt=0) 血压复测第二次上传,
ifnull((SELECT '已完成' FROM 视力检查 WHERE 个人编码=d.个人编码),'') 视力检查完成,
ifnull((SELECT PAD名称 FROM 视力检查 WHERE 个人编码=d.个人编码),'') 视力检查完成PAD,
(SELECT count(*) FROM 视力检查 WHERE 个人编码=d.个人编码 AND zt=0) 视力检查上传,
ifnull((SELECT '已完成' FROM 三筛检查复核结果 WHERE 个人编码=d.个人编码),'') 脊柱三筛完成,
ifnull((SELECT PAD名称 FROM 三筛检查复核结果 WHERE 个人编码=d.个人编码),'') 脊柱三筛完成PAD,
(SELECT count(*) FROM 三筛检查复核结果 WHERE 个人编码=d.个人编码 AND zt=0) 脊柱三筛上传,
ifnull((SELECT '已完成' FROM 个人编码与采血编码关联 WHERE 个人编码=d.个人编码),'') 个人编码与采血编码关联完成,
ifnull((SELECT PAD名称 FROM 个人编码与采血编码关联 WHERE 个人编码=d.个人编码),'') 个人编码与采血编码关联完成PAD,
(SELECT count(*) FROM 个人编码与采血编码关联 WHERE 个人编码=d.个人编码 AND zt=0) 个人编码与采血编码关联上传
FROM 调查对象表 d;
CREATE VIEW V_调查对象表_病例对照 AS SELECT d.对应编码,d.对应姓名,d.类型,d.个人编码,d.姓名,d.性别,d.学校名称,d.年级,d.班级,
ifnull(z.第一张,'') 第一张,ifnull(z.第二张,'') 第二张,ifnull(z.签名,'') 签名,
CASE WHEN z.个人编码 IS NULL THEN '' ELSE '已完成' END 知情同意书完成,ifnull(z.PAD名称,'') 知情同意书完成PAD,
(SELECT count(*) FROM 病例对照_知情同意书 WHERE 个人编码=d.个人编码 AND zt=0) 知情同意书上传,
ifnull((SELECT '已完成' FROM 病例对照_血压和心率测量记录 WHERE 个人编码=d.个人编码),'') 血压和心率测量记录完成,
ifnull((SELECT PAD名称 FROM 病例对照_血压和心率测量记录 WHERE 个人编码=d.个人编码),'') 血压和心率测量记录完成PAD,
(SELECT count(*) FROM 病例对照_血压和心率测量记录 WHERE 个人编码=d.个人编码 AND zt=0) 血压和心率测量记录上传,
ifnull((SELECT 采血编码后六位 FROM 病例对照_个人编码与采血编码关联 WHERE 个人编码=d.个人编码),'') 采血编码后六位,
ifnull((SELECT '已完成' FROM 病例对照_个人编码与采血编码关联 WHERE 个人编码=d.个人编码),'') 个人编码与采血编码关联完成,
ifnull((SELECT PAD名称 FROM 病例对照_个人编码与采血编码关联 WHERE 个人编码=d.个人编码),'') 个人编码与采血编码关联完成PAD,
(SELECT count(*) FROM 病例对照_个人编码与采血编码关联 WHERE 个人编码=d.个人编码 AND zt=0) 个人编码与采血编码关联上传
FROM 病例对照对象表 d LEFT JOIN 病例对照_知情同意书 z ON z.个人编码=d.个人编码;
CREATE VIEW V_学校信息 AS SELECT DISTINCT 学校名称||年级||班级 名称 FROM 调查对象表;
CREATE VIEW V_学校信息_病例对照 AS SELECT DISTINCT 学校名称||年级||班级 名称 FROM 病例对照对象表;
CREATE VIEW V_学校问卷 AS WITH s AS (SELECT 1 n,个人编码 c,zt z,PAD名称 p FROM 学校首页
UNION ALL SELECT 2,个人编码,zt,PAD名称 FROM 学校第一至第三部分
UNION ALL SELECT 3,个人编码,zt,PAD名称 FROM 学校第四至第七部分)
SELECT d.个人编码,d.学校名称,(SELECT CASE max(n) WHEN 1 THEN '首页' WHEN 2 THEN '第一至第三部分' WHEN 3 THEN '已完成' ELSE '' END FROM s WHERE c=d.个人编码) 学校问卷完成,
ifnull((SELECT p FROM s WHERE c=d.个人编码),'') 学校问卷完成PAD,
(SELECT count(*) FROM s WHERE c=d.个人编码 AND z=0) 学校问卷上传,'' 年级,'' 班级 FROM 学校表 d;
CREATE VIEW V_调查对象统计 AS SELECT 学校名称,
sum(知情同意书完成='已完成') 知情同意书,
sum(学生问卷完成='已完成') 学生问卷,
sum(脊柱检查完成='已完成') 脊柱检查,
sum(脊柱侧凸完成='已完成') 脊柱侧凸,
sum(身体测量记录完成='已完成') 身体测量记录,
sum(身体测量腰围记录完成='已完成') 身体测量腰围记录,
sum(血压和心率测量记录完成='已完成') 血压和心率测量记录,
sum(视力检查完成='已完成') 视力检查,
sum(家长问卷完成='已完成') 家长问卷,
sum(个人编码与采血编码关联完成='已完成') 个人编码与采血编码关联
FROM V_调查对象表 GROUP BY 学校名称;

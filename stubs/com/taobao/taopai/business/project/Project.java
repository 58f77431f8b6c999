// Stand-in for the outside SDK class com.taobao.taopai.business.project.Project.
package com.taobao.taopai.business.project;

public class Project {
}

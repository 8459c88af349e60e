/*
 * Holds one entry's header title, app name, icon resource id and component name, tagged with a
 * type code from the companion constants.
 */
package com.callalin.info

class DisguiseInfo {
    var type = 0

    var header: String // header title
    var appName: String //App Name
    var appIcon: Int //App Icon
    var componentName: String // 组键名

    constructor(type: Int, header: String, appName: String, appIcon: Int, componentName: String) {
        this.type = type
        this.header = header
        this.appName = appName
        this.appIcon = appIcon
        this.componentName = componentName
    }

    /**
     * Leaves type at 0, which matches none of the TYPE_ constants.
     */
    constructor() {
        header = ""
        appName = ""
        appIcon = 0
        componentName = ""
    }

    /**
     * Two entries count as equal when their component names match, whatever their other fields
     * hold.
     */
    override fun equals(other: Any?): Boolean { //主要通过组件名来区分
        return componentName == (other as DisguiseInfo).componentName
    }

    companion object {
        var TYPE_HEADER = 1
        var TYPE_ENABLED = 2
        var TYPE_DISABLED = 3
    }
}

// Stand-in for NetEase liveness detection's callback (com.netease.nis.alivedetected, not served).
package detect

interface DetectionCallback {
    fun onCancel()
}

// Stand-in for FaceUnity's device-level scorers (not served): a chip's or GPU's name scored from
// its family and model number, 0 for a name that no rule knows.
package cpu

/** The CPU and GPU names last read by the device-level check. */
object DeviceInfo {
    @JvmField
    var cpuName: String = ""

    @JvmField
    var gpuName: String = ""
}

interface CpuScorer {
    fun score(name: String): Double
}

/** By kind: 0 other vendors, 1 MediaTek, 2 Qualcomm, 3 GPU (Adreno, Mali). */
class VendorCpuScorer(private val kind: Int) : CpuScorer {
    override fun score(name: String): Double {
        val rules = when (kind) {
            2 -> listOf("SM(\\d)\\d{3}" to doubleArrayOf(0.0, 0.0, 0.0, 0.0, 55.0, 60.0, 70.0, 80.0, 92.0),
                "SDM(\\d)\\d{2}" to doubleArrayOf(0.0, 0.0, 0.0, 0.0, 50.0, 55.0, 65.0, 72.0, 82.0))
            1 -> listOf("MT(\\d)\\d(\\d)\\d" to doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 60.0, 70.0, 80.0, 90.0))
            3 -> listOf("Adreno.*?(\\d)\\d\\d" to doubleArrayOf(0.0, 0.0, 0.0, 50.0, 55.0, 65.0, 75.0, 90.0, 95.0),
                "Mali-G(\\d)\\d" to doubleArrayOf(0.0, 60.0, 65.0, 70.0, 75.0, 80.0, 85.0, 90.0, 92.0, 95.0))
            else -> listOf("[Kk]irin ?(\\d)\\d\\d" to doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 55.0, 65.0, 75.0, 88.0),
                "[Ee]xynos ?(\\d)\\d\\d\\d" to doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 65.0, 75.0, 85.0))
        }
        for ((pattern, byFamily) in rules) {
            val match = Regex(pattern).find(name) ?: continue
            // MediaTek's Dimensity chips (MT68x9, MT69xx) sort above the Helio MT67xx line.
            val family = match.groupValues[1].toInt() + if (kind == 1 && match.groupValues[1] == "6") match.groupValues[2].toInt() / 3 else 0
            return byFamily.getOrElse(family) { byFamily.last() }
        }
        return 0.0
    }
}

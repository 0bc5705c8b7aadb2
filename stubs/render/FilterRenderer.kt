// Stand-in for a GL filter's resources (a GPU image filter library's internals, not served):
// frame buffers, textures and the shader program.
package render

class ShaderProgram(@JvmField var handle: Int)

class FilterRenderer {
    @JvmField
    var framebuffers: IntArray? = null

    @JvmField
    var textures: IntArray? = null

    @JvmField
    var program: ShaderProgram? = null
}

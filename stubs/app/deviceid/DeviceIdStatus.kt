// Stand-in for the OpenInstall SDK's stored device-id status (not served): one value a stored code.
package app.deviceid

enum class DeviceIdStatus { CODE_MINUS_3, CODE_MINUS_2, CODE_MINUS_1, CODE_0, CODE_1, CODE_2 }

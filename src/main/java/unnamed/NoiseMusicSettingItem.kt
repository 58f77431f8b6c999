package unnamed

/**
 * 噪音克制: the noise suppression switch shown beside the music mode switch.
 */
class NoiseMusicSettingItem : NoiseReductionSettingItem()

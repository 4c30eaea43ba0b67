// Stand-in for the VK SDK's VKScope (com.vk:androidsdk).
package com.vk.api.sdk.auth;

public enum VKScope { WALL, PHOTOS }

package com.drarefen.epos.models

/**
 * The server's answer to a password check.
 */
class CheckPasswordResult

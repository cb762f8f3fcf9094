package ru.brirolor.mercury.network.model
